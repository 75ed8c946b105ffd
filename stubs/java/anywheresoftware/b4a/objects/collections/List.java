// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the List wrapper over java.util.List.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    /** Adds every item of the other list (a List wrapper or a java.util.List). */
    @SuppressWarnings("unchecked")
    public void AddAll(Object other) {
        Object o = other instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) other).getObject() : other;
        getObject().addAll((java.util.Collection<Object>) o);
    }

    @Override
    public Object Get(int index) {
        return getObject().get(index);
    }

    @Override
    public int getSize() {
        return getObject().size();
    }

    public void Clear() {
        getObject().clear();
    }

    public void RemoveAt(int index) {
        getObject().remove(index);
    }

    public int IndexOf(Object item) {
        return getObject().indexOf(item);
    }
}
