/*
 * Holds one product as read: its id, name, current and former price, and the features it grants.
 * Each feature is limited by an amount described as text, by a length of days, months or years, or
 * by neither. The only field the app changes is checked, through a setter that returns this for
 * chaining. Being transient, checked is left out of the object's serialized form.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import java.util.List;

/**
 * A product for sale, with what it gives (its features). checked is the screen's own mark.
 */
public class ProductVO {
    private long id;
    private String name;
    private double price;
    private double oldPrice;
    private List<ProductFeatureVO> productFeatures;
    /**
     * Not part of the product's data; it only marks the product chosen on screen.
     */
    private transient boolean checked;

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public List<ProductFeatureVO> getProductFeatures() {
        return productFeatures;
    }

    public boolean isChecked() {
        return checked;
    }

    public ProductVO setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    /**
     * Limited by an amount of uses, by a time with a unit, or neither (for ever).
     */
    public static class ProductFeatureVO {
        private boolean limitAmount;
        private String amountDesc;
        private boolean limitExpireTime;
        private int expireLength;
        private ExpireUnit expireUnit;

        public boolean isLimitAmount() {
            return limitAmount;
        }

        public String getAmountDesc() {
            return amountDesc;
        }

        public boolean isLimitExpireTime() {
            return limitExpireTime;
        }

        public int getExpireLength() {
            return expireLength;
        }

        public ExpireUnit getExpireUnit() {
            return expireUnit;
        }
    }

    public enum ExpireUnit {
        /**
         * Each unit carries its Chinese unit word, which getDesc returns.
         */
        DAY("天"), MONTH("个月"), YEAR("年");

        private final String desc;

        ExpireUnit(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }
}
