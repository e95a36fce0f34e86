/*
 * Pairs an int position with a FamilyBean. Both are set in the constructor and can be replaced
 * through the setters. Neither value is checked, so position may be any int and familyBean may be
 * null.
 */
package com.fenlavel.homemaking.EventBus;

import com.fenlavel.homemaking.fpage.data.AddCustomerAllBean;

public class ChangeRelativeBean {

    private int position;
    private AddCustomerAllBean.FamilyBean familyBean;

    public ChangeRelativeBean(int position, AddCustomerAllBean.FamilyBean familyBean) {
        this.position = position;
        this.familyBean = familyBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public AddCustomerAllBean.FamilyBean getFamilyBean() {
        return familyBean;
    }

    public void setFamilyBean(AddCustomerAllBean.FamilyBean familyBean) {
        this.familyBean = familyBean;
    }
}
