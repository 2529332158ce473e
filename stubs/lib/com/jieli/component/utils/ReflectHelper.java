// Stand-in for the Jieli component library (not served by any registry): reads a field by name.
package com.jieli.component.utils;

import java.lang.reflect.Field;

public final class ReflectHelper {
    private ReflectHelper() {
    }

    /** The value of the named field of the object or its superclasses; null if it has none. */
    public static Object getFieldValueByName(Object object, String name) {
        for (Class<?> c = object == null ? null : object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
