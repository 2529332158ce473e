/*
 * Gives every subclass Java serialization and a deep copy made by writing the object to an
 * in-memory byte stream and reading it back.
 */
package com.de.rocket.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 基础Bean，所有的实体类都继承这个类
 * <p>
 * 提供基于序列化的深拷贝
 * </p>
 */
public class RoBean implements Serializable, Cloneable {
    /**
     * Returns null if any step throws, such as a field that cannot be serialized. The cast to T is
     * unchecked, so a wrong T fails at the caller.
     */
    public <T> T deepClone() {
        T cloned = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            new ObjectOutputStream(bos).writeObject(this);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            @SuppressWarnings("unchecked")
            T tmp = (T) new ObjectInputStream(bis).readObject();
            cloned = tmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloned;
    }
}
