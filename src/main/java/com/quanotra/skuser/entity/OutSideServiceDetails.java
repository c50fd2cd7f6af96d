/*
 * Holds a service record as nested read-only beans. The top level carries the service id and
 * status, and nested classes wrap the image URLs, the address and the chosen parts. Getters return
 * the stored objects and lists directly, and any field never set stays null.
 */
package com.quanotra.skuser.entity;

import java.util.List;

/**
 * One outside-region service as /service/v1/serviceInfo returns it: status, the order, its
 * images, the visit address and the chosen parts.
 */
public class OutSideServiceDetails {
    private String servId;
    private String servStatus;
    private String servStatusName;
    private OrderInfo orderInfo;
    private List<PubImg> pubImgList;
    /**
     * The address sits one level down, so reading it takes getWyServInfo().getAddressInfo(), and
     * either step may be null.
     */
    private WyServInfoBean wyServInfo;
    private List<PartsListBean> partsList;

    public String getServId() {
        return servId;
    }

    public String getServStatus() {
        return servStatus;
    }

    public String getServStatusName() {
        return servStatusName;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public List<PubImg> getPubImgList() {
        return pubImgList;
    }

    public WyServInfoBean getWyServInfo() {
        return wyServInfo;
    }

    public List<PartsListBean> getPartsList() {
        return partsList;
    }

    /**
     * Wraps a single image URL, so callers map this list to strings before handing it to an image
     * adapter.
     */
    public static class PubImg {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }

    public static class WyServInfoBean {
        private Address addressInfo;

        public Address getAddressInfo() {
            return addressInfo;
        }
    }

    /**
     * The address the staff go to, as the resident chose it when ordering.
     */
    public static class PartsListBean {
        /**
         * One chosen part: its name, brand, model and reference price.
         */
        private String partsName;
        private String brandName;
        private String model;
        private double referPrice;

        public String getPartsName() {
            return partsName;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getModel() {
            return model;
        }

        public double getReferPrice() {
            return referPrice;
        }
    }
}
