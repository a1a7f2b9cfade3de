package com.calvedor.framework.base;

import java.io.Serializable;

/**
 * 基础VO标识接口，继承Serializable
 * 
 */
public interface IBaseVO extends Serializable {

}
