/*
 * Reads any field's value by name through reflection, so private fields of objects whose classes
 * offer no accessor can still be read.
 */
package demo.adchannel.utils;

import java.lang.reflect.Field;

/**
 * Reads private fields of the ad SDKs' objects, whose members are not public.
 */
public class ReflectionUtils {

    /**
     * Reads the field declared on the object's own runtime class.
     */
    public static Object getPrivateField(Object obj, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        return getPrivateField(obj, obj.getClass(), fieldName);
    }

    /**
     * Reads the field declared on the given class, such as a superclass of the object's.
     */
    public static Object getPrivateField(Object obj, Class clazz, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField sees only fields declared on clazz itself, so an inherited field needs
        // its declaring class passed here.
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }
}
