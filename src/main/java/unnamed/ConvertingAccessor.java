/*
 * Turns one untyped lookup into typed getters: each getter fetches the raw value with the
 * single-argument getObj and hands it to Hutool's Convert with the caller's default. Subclasses
 * supply only the raw lookup, and all conversion rules come from Hutool.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 带转换的Bean访问器<br>
 * 实现各种类型的值获取
 *
 */
public abstract class ConvertingAccessor<K> extends BaseValueGetter<K> {

    /**
     * The one method subclasses must supply; every typed getter below relies on raw values that
     * come through the lookup inherited from the base class.
     */
    @Override
    public abstract Object getObj(K key, Object defaultValue);

    @Override
    public String getStr(K key, String defaultValue) {
        // Hutool's Convert hands back defaultValue when the raw value is null or cannot be
        // converted, so a missing key and a value of the wrong type both yield the default.
        return cn.hutool.core.convert.Convert.toStr(getObj(key), defaultValue);
    }

    @Override
    public Integer getInt(K key, Integer defaultValue) {
        // A value that does not parse as a whole number falls back to defaultValue instead of
        // throwing.
        return cn.hutool.core.convert.Convert.toInt(getObj(key), defaultValue);
    }

    @Override
    public Boolean getBool(K key, Boolean defaultValue) {
        return cn.hutool.core.convert.Convert.toBool(getObj(key), defaultValue);
    }

    @Override
    public BigInteger getBigInteger(K key, BigInteger defaultValue) {
        return cn.hutool.core.convert.Convert.toBigInteger(getObj(key), defaultValue);
    }

    @Override
    public BigDecimal getBigDecimal(K key, BigDecimal defaultValue) {
        return cn.hutool.core.convert.Convert.toBigDecimal(getObj(key), defaultValue);
    }

    @Override
    public Long getLong(K key, Long defaultValue) {
        return cn.hutool.core.convert.Convert.toLong(getObj(key), defaultValue);
    }

    @Override
    public Double getDouble(K key, Double defaultValue) {
        return cn.hutool.core.convert.Convert.toDouble(getObj(key), defaultValue);
    }

    @Override
    public Float getFloat(K key, Float defaultValue) {
        return cn.hutool.core.convert.Convert.toFloat(getObj(key), defaultValue);
    }

    @Override
    public Short getShort(K key, Short defaultValue) {
        return cn.hutool.core.convert.Convert.toShort(getObj(key), defaultValue);
    }

    @Override
    public Character getChar(K key, Character defaultValue) {
        return cn.hutool.core.convert.Convert.toChar(getObj(key), defaultValue);
    }

    @Override
    public Byte getByte(K key, Byte defaultValue) {
        return cn.hutool.core.convert.Convert.toByte(getObj(key), defaultValue);
    }

    @Override
    public <E extends Enum<E>> E getEnum(Class<E> clazz, K key, E defaultValue) {
        // The enum type is passed explicitly because the generic E cannot be recovered at runtime
        // to resolve the constant.
        return cn.hutool.core.convert.Convert.toEnum(clazz, getObj(key), defaultValue);
    }
}
