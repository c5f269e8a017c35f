/*
 * Builds one table, from source class to target class to castor, and answers castTo by walking
 * both class chains until a castor turns up. A castor that leaves fromClass and toClass unset gets
 * them from its generic declaration before it is registered.
 */
package com.quateno.castor;

import com.quateno.castor.castor.Array2Object;
import com.quateno.castor.castor.Array2String;
import com.quateno.castor.castor.DateTimeCastor;
import com.quateno.castor.castor.SqlDate2String;
import com.quateno.castor.castor.SqlTime2String;
import com.quateno.castor.castor.String2Array;
import com.quateno.castor.castor.String2Datetime;
import com.quateno.castor.castor.String2Enum;
import com.quateno.castor.castor.String2Float;
import com.quateno.castor.castor.String2Short;
import com.quateno.castor.castor.String2SqlDate;
import com.quateno.castor.castor.String2SqlTime;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * The registry of castors: finds the castor for a value's type and the wanted type.
 * <p>
 * Arrays are looked up under Array.class and enums under Enum.class.
 */
public class Castors {

    /**
     * Built when the class loads, so the table is complete before any castTo call; only the
     * constructor writes to it.
     */
    private static final Castors me = new Castors();

    public static Castors me() {
        return me;
    }

    /**
     * castTo looks keys up through key(), so a castor meant for every array or every enum must
     * declare Array or Enum as its class.
     */
    private final Map<Class<?>, Map<Class<?>, Castor<?, ?>>> map = new HashMap<Class<?>, Map<Class<?>, Castor<?, ?>>>();

    private Castors() {
        DefaultCastorSetting setting = new DefaultCastorSetting();
        Castor<?, ?>[] castors = {new Array2Object(), new Array2String(), new String2Array(), new String2Enum(),
                new String2Datetime(), new String2SqlDate(), new String2SqlTime(), new SqlDate2String(),
                new SqlTime2String(), new String2Float(), new String2Short()};
        for (Castor<?, ?> castor : castors) {
            if (castor instanceof DateTimeCastor)
                setting.setup((DateTimeCastor<?, ?>) castor);
            if (castor.fromClass == null) {
                Class<?>[] types = genericTypes(castor.getClass());
                castor.fromClass = types[0];
                castor.toClass = types[1];
            }
            Map<Class<?>, Castor<?, ?>> to = map.get(castor.fromClass);
            if (to == null) {
                to = new HashMap<Class<?>, Castor<?, ?>>();
                map.put(castor.fromClass, to);
            }
            // A later castor for the same from/to pair replaces an earlier one, so the order of
            // the array decides which one wins.
            to.put(castor.toClass, castor);
        }
    }

    /**
     * The FROM and TO of Castor as the given subclass binds them.
     */
    private static Class<?>[] genericTypes(Class<?> type) {
        // Walks from the subclass up to Castor, recording what each superclass's type variables
        // are bound to and resolving a variable that is bound to an earlier one. For X extends
        // String2Number<Float>, T maps to Float; then Castor's FROM maps to String and TO maps to
        // T, which resolves to Float, giving {String, Float}.
        Map<TypeVariable<?>, Type> bound = new HashMap<TypeVariable<?>, Type>();
        for (Class<?> c = type; c != Castor.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) sup;
                TypeVariable<?>[] vars = ((Class<?>) p.getRawType()).getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    Type arg = p.getActualTypeArguments()[i];
                    bound.put(vars[i], bound.containsKey(arg) ? bound.get(arg) : arg);
                }
            }
        }
        TypeVariable<?>[] vars = Castor.class.getTypeParameters();
        return new Class<?>[]{(Class<?>) bound.get(vars[0]), (Class<?>) bound.get(vars[1])};
    }

    private static Class<?> key(Class<?> type) {
        if (type.isArray())
            return Array.class;
        if (type.isEnum())
            return Enum.class;
        if (type.isPrimitive())
            return Array.get(Array.newInstance(type, 1), 0).getClass();
        return type;
    }

    /**
     * Casts src to toType. A null src gives null; a value that is already of toType and has no
     * castor for it comes back as it is.
     */
    @SuppressWarnings("unchecked")
    public <T> T castTo(Object src, Class<T> toType) throws FailToCastObjectException {
        if (src == null)
            return null;
        Castor<Object, ?> castor = null;
        // The source chain is the outer loop, so the nearest source class wins over the nearest
        // target class, and only superclasses are tried, never interfaces. Example: a String src
        // with float.class looks under String for Float, then Number, then Object.
        for (Class<?> from = key(src.getClass()); castor == null && from != null; from = from.getSuperclass()) {
            Map<Class<?>, Castor<?, ?>> to = map.get(from);
            for (Class<?> t = key(toType); castor == null && to != null && t != null; t = t.getSuperclass())
                castor = (Castor<Object, ?>) to.get(t);
        }
        if (castor == null) {
            // Class.isInstance is always false for a primitive toType, so a primitive target
            // without a castor throws.
            if (toType.isInstance(src))
                return (T) src;
            throw new FailToCastObjectException("No castor from " + src.getClass().getName() + " to " + toType.getName());
        }
        try {
            // The castor gets the caller's toType, not its key, so it can still tell int.class
            // from Integer.class.
            return (T) castor.cast(src, toType);
        } catch (FailToCastObjectException e) {
            // Caught before RuntimeException so that a castor's own message reaches the caller
            // unwrapped.
            throw e;
        } catch (RuntimeException e) {
            throw new FailToCastObjectException("Fail to cast '" + src + "' to " + toType.getName(), e);
        }
    }

}
