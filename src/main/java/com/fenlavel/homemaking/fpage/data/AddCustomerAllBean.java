/*
 * Holds the data gathered when adding a customer: one customer record with ID number, name, phone
 * and photo URL, plus a list of family members, each with name, phone and ID number. The family
 * entries are the rows RelativeListAdapter displays. Only the family entries implement
 * Serializable; the outer class and the customer record do not.
 */
package com.fenlavel.homemaking.fpage.data;

import java.io.Serializable;
import java.util.List;

public class AddCustomerAllBean {

    /**
     * Null until setCustomer is called.
     */
    private CustomerBean customer;
    /**
     * Null until setFamily is called. The getter returns this same list reference, so changes a
     * caller makes to the returned list are seen here too.
     */
    private List<FamilyBean> family;

    public CustomerBean getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public List<FamilyBean> getFamily() {
        return family;
    }

    public void setFamily(List<FamilyBean> family) {
        this.family = family;
    }

    /**
     * Plain holder for the customer's own details. Unlike FamilyBean, it does not implement
     * Serializable.
     */
    public static class CustomerBean {

        private String identifyID;
        private String name_customer;
        private String phone_customer;
        private String photoUrl;

        public String getIdentifyID() {
            return identifyID;
        }

        public void setIdentifyID(String identifyID) {
            this.identifyID = identifyID;
        }

        public String getName_customer() {
            return name_customer;
        }

        public void setName_customer(String name_customer) {
            this.name_customer = name_customer;
        }

        public String getPhone_customer() {
            return phone_customer;
        }

        public void setPhone_customer(String phone_customer) {
            this.phone_customer = phone_customer;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
    }

    /**
     * Implements Serializable but declares no serialVersionUID, so Java computes one from the
     * class shape, and adding or changing fields changes it.
     */
    public static class FamilyBean implements Serializable {

        private String name_family;
        private String phone_family;
        /**
         * Uses the same field name as CustomerBean's ID number, but is stored separately for each
         * family member.
         */
        private String identifyID;

        public String getName_family() {
            return name_family;
        }

        public void setName_family(String name_family) {
            this.name_family = name_family;
        }

        public String getPhone_family() {
            return phone_family;
        }

        public void setPhone_family(String phone_family) {
            this.phone_family = phone_family;
        }

        public String getIdentifyID() {
            return identifyID;
        }

        public void setIdentifyID(String identifyID) {
            this.identifyID = identifyID;
        }
    }
}
