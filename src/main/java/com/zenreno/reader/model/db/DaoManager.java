package com.zenreno.reader.model.db;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one instance per DAO class, built on first use. Several DAOs have private or
 * protected constructors, so they are built by reflection.
 */
public class DaoManager {

    private static final Map<Class, Object> daos = new HashMap<Class, Object>();

    private DaoManager() {
    }

    public static synchronized Object getDao(Class daoClass) {
        Object dao = daos.get(daoClass);
        if (dao == null) {
            try {
                Constructor constructor = daoClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                dao = constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot create " + daoClass, e);
            }
            daos.put(daoClass, dao);
        }
        return dao;
    }
}
