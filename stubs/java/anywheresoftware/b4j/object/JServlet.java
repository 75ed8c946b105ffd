// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the request and response of one HTTP request, as the handlers see them.
package anywheresoftware.b4j.object;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

public final class JServlet {
    private JServlet() {
    }

    public static class ServletRequestWrapper extends AbsObjectWrapper<HttpServletRequest> {
        /** The request body. */
        public File.InputStreamWrapper getInputStream() throws IOException {
            return (File.InputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new File.InputStreamWrapper(),
                    getObject().getInputStream());
        }

        /** Name → String[] of the query string's and a form POST body's parameters. */
        public Map getParameterMap() {
            Map m = new Map();
            m.Initialize();
            for (java.util.Map.Entry<String, String[]> e : getObject().getParameterMap().entrySet())
                m.Put(e.getKey(), e.getValue());
            return m;
        }

        public String GetParameter(String name) {
            return getObject().getParameter(name);
        }

        public String getRemoteAddress() {
            return getObject().getRemoteAddr();
        }

        public String getMethod() {
            return getObject().getMethod();
        }

        public String getContentType() {
            return getObject().getContentType();
        }
    }

    public static class ServletResponseWrapper extends AbsObjectWrapper<HttpServletResponse> {
        /** Appends the text as UTF-8 and returns this wrapper, so that calls can be chained. */
        public ServletResponseWrapper Write(String text) throws IOException {
            getObject().getOutputStream().write(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return this;
        }

        /** A text type without a charset is sent as UTF-8, the encoding that Write uses. */
        public void setContentType(String contentType) {
            getObject().setContentType(contentType);
            if (contentType.startsWith("text/") && !contentType.toLowerCase().contains("charset"))
                getObject().setCharacterEncoding("UTF-8");
        }

        public OutputStream getOutputStream() throws IOException {
            return getObject().getOutputStream();
        }

        public void setStatus(int status) {
            getObject().setStatus(status);
        }
    }
}
