package cn.taldevan.rma.view.autoWidget.addressDialog;

/**
 * One level of a chosen address: the row id in the address table and, when the dialog made it,
 * the division's name.
 */
public class AddressItemData {
    private String autoid;
    private String addressName;

    public String getAutoid() {
        return autoid;
    }

    public void setAutoid(String autoid) {
        this.autoid = autoid;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    @Override
    public String toString() {
        return addressName == null ? "" : addressName;
    }
}
