// Stand-in for the runtime library that the generated code calls (own code, written from this
// program's callers): the program's HTTP server, over Jetty: static files and handler classes.
package anywheresoftware.b4j.object;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.eclipse.jetty.ee10.servlet.DefaultServlet;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.CustomRequestLog;
import org.eclipse.jetty.server.RequestLogWriter;
import org.eclipse.jetty.server.Server;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import javafx.application.Platform;

public class ServerWrapper {
    private BA ba;
    private int port = 8888;
    private String staticFilesFolder;
    private String logsFileFolder;
    private final java.util.LinkedHashMap<String, HttpServlet> handlers = new java.util.LinkedHashMap<>();

    /** ba is passed to each handler's _initialize; the server itself raises no events. */
    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /** The folder served at "/" (index.html for "/"); files are read from disk on each request. */
    public void setStaticFilesFolder(String folder) {
        staticFilesFolder = folder;
    }

    /** The folder of the request log (created when missing); one file per day. */
    public void setLogsFileFolder(String folder) {
        logsFileFolder = folder;
    }

    /**
     * Serves the exact path with the class bpr.rmac.ir.&lt;className lower case&gt;: each request
     * creates an instance, calls its _initialize(ba) and then _handle(request, response). A
     * single-threaded handler runs on the JavaFX thread while the request thread waits.
     */
    public void AddHandler(String path, String className, boolean singleThreaded) {
        handlers.put(path, new HandlerServlet(BA.packageName + "." + className.toLowerCase(), singleThreaded));
    }

    public void Start() throws Exception {
        Server s = new Server(port);
        ServletContextHandler context = new ServletContextHandler("/");
        // With no folder set, only the handlers are served, unlike jServer, whose static files
        // folder defaults to www under the app's folder.
        if (staticFilesFolder != null) {
            java.io.File dir = new java.io.File(staticFilesFolder);
            dir.mkdirs();
            context.setBaseResourceAsPath(dir.toPath().toAbsolutePath());
            context.setWelcomeFiles(new String[] { "index.html" });
            ServletHolder files = new ServletHolder("static", DefaultServlet.class);
            files.setInitParameter("maxCacheSize", "0");
            files.setInitParameter("dirAllowed", "false");
            context.addServlet(files, "/");
        }
        for (java.util.Map.Entry<String, HttpServlet> e : handlers.entrySet())
            context.addServlet(new ServletHolder(e.getValue()), e.getKey());
        s.setHandler(context);
        if (logsFileFolder != null) {
            new java.io.File(logsFileFolder).mkdirs();
            RequestLogWriter writer = new RequestLogWriter(
                    new java.io.File(logsFileFolder, "yyyy_mm_dd.request.log").getPath());
            writer.setAppend(true);
            s.setRequestLog(new CustomRequestLog(writer, CustomRequestLog.EXTENDED_NCSA_FORMAT));
        }
        s.start();
    }

    private class HandlerServlet extends HttpServlet {
        private final String handlerClass;
        private final boolean singleThreaded;

        HandlerServlet(String handlerClass, boolean singleThreaded) {
            this.handlerClass = handlerClass;
            this.singleThreaded = singleThreaded;
        }

        @Override
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            resp.setContentType("text/html; charset=UTF-8");
            JServlet.ServletRequestWrapper rq = (JServlet.ServletRequestWrapper) AbsObjectWrapper
                    .ConvertToWrapper(new JServlet.ServletRequestWrapper(), req);
            JServlet.ServletResponseWrapper rs = (JServlet.ServletResponseWrapper) AbsObjectWrapper
                    .ConvertToWrapper(new JServlet.ServletResponseWrapper(), resp);
            FutureTask<Object> task = new FutureTask<>(() -> {
                Class<?> c = Class.forName(handlerClass);
                Object handler = c.getDeclaredConstructor().newInstance();
                c.getMethod("_initialize", BA.class).invoke(handler, ba);
                return c.getMethod("_handle", JServlet.ServletRequestWrapper.class,
                        JServlet.ServletResponseWrapper.class).invoke(handler, rq, rs);
            });
            if (singleThreaded && !Platform.isFxApplicationThread())
                Platform.runLater(task);
            else
                task.run();
            try {
                task.get();
            } catch (InterruptedException | ExecutionException e) {
                Throwable t = e instanceof ExecutionException ? e.getCause() : e;
                if (t instanceof InvocationTargetException)
                    t = t.getCause();
                System.err.println("HTTP handler " + handlerClass + " failed on " + req.getRequestURI() + ":");
                t.printStackTrace();
                if (!resp.isCommitted()) {
                    resp.reset();
                    resp.setStatus(500);
                    resp.setContentType("text/plain; charset=UTF-8");
                    resp.getOutputStream().write(String.valueOf(t.getMessage() != null ? t.getMessage() : t)
                            .getBytes(StandardCharsets.UTF_8));
                }
            }
        }
    }
}
