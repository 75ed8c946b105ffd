// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the size and scale that a designer script runs with.
package anywheresoftware.b4j.objects;

public class LayoutValues {
    public final int Width;
    public final int Height;
    public final float Scale;

    public LayoutValues(int width, int height, float scale) {
        Width = width;
        Height = height;
        Scale = scale;
    }
}
