/*
 * Plain holder for one PRODUCT_EXHIBITOR row, linking a product id to an owner id with a type
 * string. It has no id field of its own, so two rows with equal values cannot be told apart.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "PRODUCT_EXHIBITOR".
 */
public class ProductExhibitor {

    private Long productId;
    private Long ownerId;
    private String type;

    public ProductExhibitor() {
    }

    public ProductExhibitor(Long productId, Long ownerId, String type) {
        this.productId = productId;
        this.ownerId = ownerId;
        this.type = type;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
