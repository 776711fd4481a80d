package cn.taldevan.rma.view.base.main.castsurely;

import java.util.ArrayList;
import java.util.List;

import cn.taldevan.rma.view.autoWidget.PickerView.model.IPickerViewData;

/**
 * An entry of a two-level picker: a first-level group (autoId, name) with its second-level
 * entries (CityBean). The picker shows each entry's name.
 */
public class JsonBean implements IPickerViewData {
    private String autoId;
    private String name;
    private List<CityBean> cityList = new ArrayList<>();

    public String getAutoId() { return autoId; }
    public void setAutoId(String autoId) { this.autoId = autoId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<CityBean> getCityList() { return cityList; }
    public void setCityList(List<CityBean> cityList) { this.cityList = cityList; }

    @Override
    public String getPickerViewText() { return name == null ? "" : name; }

    /** A second-level entry; code is the goods code where the entries are goods. */
    public static class CityBean implements IPickerViewData {
        private String autoId;
        private String name;
        private String code;

        public String getAutoId() { return autoId; }
        public void setAutoId(String autoId) { this.autoId = autoId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }

        @Override
        public String getPickerViewText() { return name == null ? "" : name; }
    }
}
