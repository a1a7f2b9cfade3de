/*
 * Holds a single BigDecimal count behind a getter and setter; toString prints the number, or
 * "null" when it was never set.
 */
package com.calvedor.framework.database.dao.domain;

import java.io.Serializable;
import java.math.BigDecimal;

public class RowCount implements Serializable {
    
    
    private static final long serialVersionUID = -1390311588790505003L;
    BigDecimal cntFrwkSvc;

	public BigDecimal getCntFrwkSvc() {
		return cntFrwkSvc;
	}

	public void setCntFrwkSvc(BigDecimal cntFrwkSvc) {
		this.cntFrwkSvc = cntFrwkSvc;
	}
	
	
    public String toString() {
        return String.valueOf(this.cntFrwkSvc);
    }
}
