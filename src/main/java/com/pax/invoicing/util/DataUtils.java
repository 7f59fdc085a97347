package com.pax.invoicing.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

/**
 * Data helpers: bean conversion, dates and padding.
 */
public class DataUtils {

    /**
     * Copies every property the source has a getter for and the target a matching setter for into
     * a new instance of the target class.
     */
    public static <T> T convertTo(Object source, Class<T> targetClass) throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException, InstantiationException {
        T target = targetClass.getConstructor().newInstance();
        for (Method getter : source.getClass().getMethods()) {
            String name = getter.getName();
            if (!name.startsWith("get") || name.equals("getClass") || getter.getParameterTypes().length != 0) {
                continue;
            }
            Method setter;
            try {
                setter = targetClass.getMethod("set" + name.substring(3), getter.getReturnType());
            } catch (NoSuchMethodException e) {
                continue;
            }
            setter.invoke(target, getter.invoke(source));
        }
        return target;
    }

    /**
     * The current year as four digits, e.g. "2024".
     */
    public static String currentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Pads text on the left with pad until it is length characters long.
     */
    public static String padLeft(String text, int length, String pad) {
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < length) {
            sb.insert(0, pad);
        }
        return sb.toString();
    }
}
