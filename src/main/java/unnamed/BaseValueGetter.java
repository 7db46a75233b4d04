/*
 * Supplies one-argument getters over a key-based value source by forwarding each to the
 * two-argument Hutool getter with a null default, so subclasses only implement the forms that take
 * a default.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;

public abstract class BaseValueGetter<K> implements cn.hutool.core.getter.OptBasicTypeGetter<K> {
    /**
     * The null default goes straight through, so callers get null wherever the two-argument form
     * would fall back to its default.
     */
    public BigDecimal getBigDecimal(K k) {
        return getBigDecimal(k, null);
    }

    public BigInteger getBigInteger(K k) {
        return getBigInteger(k, null);
    }

    public Boolean getBool(K k) {
        return getBool(k, null);
    }

    public Byte getByte(K k) {
        return getByte(k, null);
    }

    public Character getChar(K k) {
        return getChar(k, null);
    }

    public Double getDouble(K k) {
        return getDouble(k, null);
    }

    /**
     * The enum class comes first and the key second, matching the three-argument overload it
     * calls.
     */
    public <E extends Enum<E>> E getEnum(Class<E> cls, K k) {
        return getEnum(cls, k, null);
    }

    public Float getFloat(K k) {
        return getFloat(k, null);
    }

    public Integer getInt(K k) {
        return getInt(k, null);
    }

    public Long getLong(K k) {
        return getLong(k, null);
    }

    public Object getObj(K k) {
        return getObj(k, null);
    }

    public Short getShort(K k) {
        return getShort(k, null);
    }

    public String getStr(K k) {
        return getStr(k, null);
    }
}
