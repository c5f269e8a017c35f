package com.quateno.castor;

import com.quateno.castor.castor.DateTimeCastor;

/**
 * A default setting for java.util.Date pattern.
 * <p>
 * The default implementation do nothing.
 *
 */
class DefaultCastorSetting {

    /**
     * Leaves the given castor untouched, as the class doc says.
     */
    public void setup(DateTimeCastor<?, ?> castor) {

    }

}
