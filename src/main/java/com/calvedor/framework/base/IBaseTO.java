package com.calvedor.framework.base;

import java.io.Serializable;

/**
 * 基础TO标识接口，继承Serializable
 * 
 */
public interface IBaseTO extends Serializable {

}
