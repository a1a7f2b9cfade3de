/*
 * Carries a sequence name and its next value as a serializable pair set through setters; toString
 * builds a fixed-text message around both, where an unset field prints as "null".
 */
package com.calvedor.framework.database.dao.domain;

import java.io.Serializable;
import java.math.BigDecimal;

public class Sequence implements Serializable {

    private static final long serialVersionUID = -1390311588790505004L;

        
    private String name;


    private BigDecimal nextId;
    
    
    public String getName() {
        return name;
    }
    public void setName(String paramName) {
        name = paramName;
    }
    
    public BigDecimal getNextId() {
        return nextId;
    }
    public void setNextId(BigDecimal paramNextId) {
        nextId = paramNextId;
    }
    public String toString(){
    	return new StringBuffer().append("序列").append(name).append("的当前序列值为").append(nextId).toString();
    }
   
}
