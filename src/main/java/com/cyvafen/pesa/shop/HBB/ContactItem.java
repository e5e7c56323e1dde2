/*
 * Plain holder for a contact name and number; the no-argument constructor leaves both null until
 * the setters run.
 */
package com.cyvafen.pesa.shop.HBB;

public class ContactItem {
    private String hbbName;
    private String hbbContact;

    public ContactItem(String name, String number) {
        hbbName = name;
        hbbContact = number;
    }

    public ContactItem() {

    }

    public String getHbbName() {
        return hbbName;
    }

    public void setHbbName(String contactName) {
        hbbName = contactName;
    }


    public String getHbbContact() {
        return hbbContact;
    }

    public void setHbbContact(String contactNumber) {
        this.hbbContact = contactNumber;

    }
}
