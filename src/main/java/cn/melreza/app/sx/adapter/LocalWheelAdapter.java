/*
 * Wheel-picker adapter over LocalDataBean items. getItem returns each bean's value instead of the
 * bean, so the picker displays values; count and index lookups pass straight to the array adapter.
 */
package cn.melreza.app.sx.adapter;

import cn.melreza.app.sx.model.LocalDataBean;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

import java.util.List;

public class LocalWheelAdapter<T extends LocalDataBean> extends ArrayWheelAdapter<T> {

    public LocalWheelAdapter(List<T> items) {
        super(items);
    }

    @Override
    public Object getItem(int index) {
        T item = (T) super.getItem(index);
        return item.getValue();
    }

    @Override
    public int getItemsCount() {
        return super.getItemsCount();
    }

    @Override
    public int indexOf(Object o) {
        return super.indexOf(o);
    }
}
