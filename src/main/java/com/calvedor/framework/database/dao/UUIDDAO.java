/*
 * Hands out UUID hex strings from one static generator shared by every instance, casting its
 * generate() result to String.
 */
package com.calvedor.framework.database.dao;

import com.calvedor.framework.database.dao.support.UUIDHexGenerator;

/**
 * 
 * <pre>
 * UUID
 * </pre>
 * 
 */
public class UUIDDAO extends IBaseDAOSupport {

    private static final UUIDHexGenerator UUID_GENERATOR = new UUIDHexGenerator();

    public UUIDDAO() {

    }

    /**
     * 获得UUID
     * 
     * @return UUID
     */
    public String generateUUID() {

        return (String) UUID_GENERATOR.generate();
    }
}
