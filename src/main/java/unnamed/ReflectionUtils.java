package unnamed;

import java.lang.reflect.Field;

public class ReflectionUtils {

    /**
     * 通过反射直接获取一个字段的值
     *
     * @param target        操作的目标对象（使用Class则为静态的Field）
     * @param klass         目标对象的Class类
     * @param variableName  字段名
     * @return ClassField的值
     */
    public static Object getFieldValue(Object target, Class<?> klass, String variableName){
        if(klass== null){
            return null;
        }
        try {
            Field field = klass.getDeclaredField(variableName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Throwable e) {
            return null;
        }
    }
}
