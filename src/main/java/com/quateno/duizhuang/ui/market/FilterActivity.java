/*
 * Lets the user pick one style, one shape and one price range from three grids, then stores the
 * choice as query keys in the static TempBean fields. Style and shape options come from GoodsDAO.
 * If no style values are stored yet, the activity asks the controller for category data and builds
 * the grids when handleMessage gets that reply. Selected indices are restored from
 * TempBean.FilterMapIndex when the grids are built and saved back when the user confirms. The
 * confirm button then rebuilds TempBean.FilterMap and finishes with RESULT_OK.
 */
package com.quateno.duizhuang.ui.market;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.adapter.FilterDataAdapter;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.dal.GoodsDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back, tv_title, tv_option;
    private GridView gv_style, gv_price, gv_shape;
    /**
     * These stay null until initData runs, which is why combineFilterData checks them before
     * reading any selection.
     */
    FilterDataAdapter styleAdapter, shapeAdapter, priceAdapter;

    /**
     * Each row is a one-key map under "ItemText", which is the shape handed to FilterDataAdapter.
     */
    private ArrayList<HashMap<String, Object>> styleList, priceList, shapeList;

    /**
     * Both the order and the exact text of these labels are matched in combineFilterData to choose
     * the price bounds.
     */
    private final String[] PriceArray = {"500以下","501-1000","1001-5000","5001-1万","1万-5万","5万以上"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        initCommon();
        initTitle();
        initContent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initCommon(){

    }

    private void initTitle(){
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_option = (TextView) findViewById(R.id.tv_option);
        tv_option.setOnClickListener(this);

    }

    private void initContent(){
        gv_style = (GridView) findViewById(R.id.gv_filter_style);
        gv_price = (GridView) findViewById(R.id.gv_filter_price);
        gv_shape= (GridView) findViewById(R.id.gv_filter_shape);

        styleList = new ArrayList<HashMap<String, Object>>();
        priceList = new ArrayList<HashMap<String, Object>>();
        shapeList = new ArrayList<HashMap<String, Object>>();

        // Only the style values decide whether to fetch. An empty style list calls getData even if
        // shape values exist, and a non-empty one builds the grids at once.
        List<String> tmp = GoodsDAO.getInstance().selectValues("FEICUIs_KUANSHI");

        if(tmp.size() == 0){
            getData();
        }else{
            initData();
        }
    }

    /**
     * Runs either straight from initContent or after a successful category reply. For each grid it
     * fills the list, creates the adapter and restores the saved index before attaching the
     * adapter.
     */
    private void initData(){
        List<String> tmpStyleList = GoodsDAO.getInstance().selectValues("FEICUIs_KUANSHI");
        List<String> tmpShapeList = GoodsDAO.getInstance().selectValues("FEICUIx_XINGZHUANG");

        for(int i=0; i<tmpStyleList.size(); i++){
            HashMap<String, Object> map = new HashMap<>();
            map.put("ItemText", tmpStyleList.get(i));
            styleList.add(map);
        }
        styleAdapter = new FilterDataAdapter(getApplicationContext(), styleList);
        styleAdapter.setSelectIndex(TempBean.FilterMapIndex[0]);  // 恢复过滤器样式索引
        gv_style.setAdapter(styleAdapter);

        for(int i=0; i<tmpShapeList.size(); i++){
            HashMap<String, Object> map = new HashMap<>();
            map.put("ItemText", tmpShapeList.get(i));
            shapeList.add(map);
        }
        shapeAdapter = new FilterDataAdapter(getApplicationContext(), shapeList);
        shapeAdapter.setSelectIndex(TempBean.FilterMapIndex[1]);  // 恢复过滤器外形索引
        gv_shape.setAdapter(shapeAdapter);

        // Price options come from the fixed PriceArray, not from GoodsDAO.
        for(int i=0; i<PriceArray.length; i++){
            HashMap<String, Object> map = new HashMap<>();
            map.put("ItemText", PriceArray[i]);
            priceList.add(map);
        }
        priceAdapter = new FilterDataAdapter(getApplicationContext(), priceList);
        priceAdapter.setSelectIndex(TempBean.FilterMapIndex[2]);  // 恢复过滤器价格索引
        gv_price.setAdapter(priceAdapter);
    }

    /**
     * 获取过滤器样式数据
     */
    private void getData(){
        // The reply comes back through handleMessage with arg1 set to C_GOODS_CATEGORY.
        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_CATEGORY, null);
    }

    private void refresh() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 names the request and arg2 of 0 counts as success. Any other arg2 leaves the grids
        // unbuilt and the adapters null.
        switch (msg.arg1) {
            case ControllerProtocol.C_GOODS_CATEGORY:
                if (msg.arg2 == 0) {
                    initData();
                }
                break;
            case ControllerProtocol.C_GOODS_SELECTVALUES:
                if (msg.arg2 == 0) {
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 将筛选得到的所有数据整合后，再发送到存储器中
     */
    private void combineFilterData(){
        // If the grids were never built, the method returns without touching TempBean, so any
        // previously stored filter stays as it was.
        if(styleAdapter == null || priceAdapter == null || shapeAdapter == null) return;
        String selectStyle = styleAdapter.getSelectItem();
        String selectPrice = priceAdapter.getSelectItem();
        String selectShape = shapeAdapter.getSelectItem();

        // Indices are saved as style, shape, price, the same slots initData reads when restoring.
        TempBean.FilterMapIndex[0] = styleAdapter.getSelectIndex();
        TempBean.FilterMapIndex[1] = shapeAdapter.getSelectIndex();
        TempBean.FilterMapIndex[2] = priceAdapter.getSelectIndex();

        // Clearing first keeps keys from an earlier filter from lingering when that option is now
        // deselected.
        TempBean.FilterMap.clear();

        if(!selectStyle.equals("")){
            TempBean.FilterMap.put("=props$code", "s_KUANSHI");
            TempBean.FilterMap.put("=props$propValue", selectStyle);
        }
        if(!selectShape.equals("")){
            // The "[1]" suffix keeps the shape keys apart from the style keys so both can be sent
            // together.
            TempBean.FilterMap.put("=props$code[1]", "x_XINGZHUANG");
            TempBean.FilterMap.put("=props$propValue[1]", selectShape);
        }
        if(!selectPrice.equals("")){
            // Price keys are chosen by matching the selected label against PriceArray, so these
            // labels and this branch order must stay in step. For example, the second label gives
            // ">=price" 501 and "<=price" 1000.
            if(selectPrice.equals(PriceArray[0])){
                // The lowest range has only an upper bound.
                TempBean.FilterMap.put("<=price", "500");
            }else if(selectPrice.equals(PriceArray[1])){
                TempBean.FilterMap.put(">=price", "501");
                TempBean.FilterMap.put("<=price", "1000");
            }else if(selectPrice.equals(PriceArray[2])){
                TempBean.FilterMap.put(">=price", "1001");
                TempBean.FilterMap.put("<=price", "5000");
            }else if(selectPrice.equals(PriceArray[3])){
                TempBean.FilterMap.put(">=price", "5001");
                // The fourth and fifth ranges use a strict "<price" upper bound, and the fifth
                // starts at 10000. So an item priced exactly 10000 falls only in the fifth range.
                TempBean.FilterMap.put("<price", "10000");
            }else if(selectPrice.equals(PriceArray[4])){
                TempBean.FilterMap.put(">=price", "10000");
                TempBean.FilterMap.put("<price", "50000");
            }else if(selectPrice.equals(PriceArray[5])){
                // The top range has only a lower bound.
                TempBean.FilterMap.put(">=price", "50000");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                // Result 1 means leaving without applying, and RESULT_OK means the filter was
                // combined before finishing; the back key gives RESULT_CANCELED.
                setResult(1);
                finish();
                break;
            case R.id.tv_option:
                combineFilterData();// 将所有的数据整合
                // No Intent is returned; the chosen filter is left in the static TempBean fields.
                setResult(RESULT_OK, null);
                finish();
                break;
            default:
                break;
        }
    }
}
