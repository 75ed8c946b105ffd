// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the Map wrapper over java.util.Map, keeping the order in which keys were put.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
    public void Initialize() {
        setObject(new LinkedHashMap<Object, Object>());
    }

    public Object Put(Object key, Object value) {
        return getObject().put(key, value);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    public Object GetDefault(Object key, Object defaultValue) {
        return getObject().getOrDefault(key, defaultValue);
    }

    public boolean ContainsKey(Object key) {
        return getObject().containsKey(key);
    }

    public Object Remove(Object key) {
        return getObject().remove(key);
    }

    public int getSize() {
        return getObject().size();
    }

    public void Clear() {
        getObject().clear();
    }

    public BA.IterableList Keys() {
        return view(new ArrayList<>(getObject().keySet()));
    }

    public BA.IterableList Values() {
        return view(new ArrayList<>(getObject().values()));
    }

    private static BA.IterableList view(java.util.List<Object> items) {
        return new BA.IterableList() {
            @Override
            public int getSize() {
                return items.size();
            }

            @Override
            public Object Get(int index) {
                return items.get(index);
            }
        };
    }
}
