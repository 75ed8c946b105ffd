// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the base of every wrapper, holding the wrapped Java object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
    private T object;

    public T getObject() {
        return object;
    }

    @SuppressWarnings("unchecked")
    public void setObject(Object object) {
        this.object = (T) object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    /** Puts o into the wrapper w and returns w. */
    @SuppressWarnings("rawtypes")
    public static AbsObjectWrapper ConvertToWrapper(AbsObjectWrapper w, Object o) {
        if (o instanceof AbsObjectWrapper)
            o = ((AbsObjectWrapper) o).getObject();
        w.setObject(o);
        return w;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
