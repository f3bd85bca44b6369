/*
 * Stand-in for the component router library (com.zenderix.router), which no registry serves.
 * Bundles register a route interface (CmptRegisterBase); a URL router://Service/method?name=value or
 * a typed proxy (getService) reaches the interface method, whose @RouterType rule either starts the
 * @RouterImp screen (ACTIVITY) or calls the same method on the @RouterImp class (METHOD).
 */
package com.zenderix.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.gson.Gson;
import com.zenderix.router.annotations.RouterImp;
import com.zenderix.router.annotations.RouterParam;
import com.zenderix.router.annotations.RouterType;
import com.zenderix.router.rule.RuleType;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ZenderixRouter {

    private static final String TAG = "ZenderixRouter";
    private static final Gson GSON = new Gson();
    private static final Map<String, Class<?>> SERVICES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> IMPLEMENTATIONS = new ConcurrentHashMap<>();

    private ZenderixRouter() {
    }

    static void register(String bundleName, Class<?> service) {
        SERVICES.put(service.getSimpleName(), service);
        Log.i(TAG, "bundle " + bundleName + " registers " + service.getName());
    }

    public static Client getClient(Context context) {
        return new Client(context);
    }

    /**
     * The routes of a registered interface as plain method calls.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                route(method, args);
                return null;
            }
        });
    }

    public static class Client {
        private final Context context;

        Client(Context context) {
            this.context = context;
        }

        public Request build(String url, ExtendType... types) {
            return new Request(context, url, types);
        }
    }

    public static class Request {
        private final Context context;
        private final String url;
        private final ExtendType[] types;

        Request(Context context, String url, ExtendType[] types) {
            this.context = context;
            this.url = url;
            this.types = types;
        }

        public Object navigate() {
            return navigate(null);
        }

        /**
         * Runs the route now; returns the data its callback got (a METHOD route's result).
         */
        @SuppressWarnings("unchecked")
        public Object navigate(final RouterCallback callback) {
            final Object[] data = new Object[1];
            RouterCallback capture = new RouterCallback() {
                @Override
                public void callback(Result result) {
                    data[0] = result == null ? null : result.getData();
                    if (callback != null) {
                        callback.callback(result);
                    }
                }
            };
            int start = url.indexOf("://") + 3;
            int query = url.indexOf('?');
            String[] target = url.substring(start, query < 0 ? url.length() : query).split("/");
            Map<String, String> values = parseQuery(query < 0 ? "" : url.substring(query + 1));
            Class<?> service = target.length == 2 ? SERVICES.get(target[0]) : null;
            Method method = service == null ? null : findMethod(service, target[1], values.keySet());
            if (method == null) {
                Log.w(TAG, "no route for " + url);
                return null;
            }
            Class<?>[] parameterTypes = method.getParameterTypes();
            Type[] genericTypes = method.getGenericParameterTypes();
            Object[] args = new Object[parameterTypes.length];
            for (int i = 0; i < args.length; i++) {
                String name = paramName(method, i);
                if (RouterCallback.class.isAssignableFrom(parameterTypes[i])) {
                    args[i] = capture;
                } else if ("context".equals(name)) {
                    args[i] = context;
                } else if (name != null) {
                    args[i] = convert(values.get(name), parameterTypes[i], extendType(name, genericTypes[i]));
                }
            }
            route(method, args);
            return data[0];
        }

        private Type extendType(String name, Type declared) {
            for (ExtendType type : types) {
                if (type.paramName.equals(name)) {
                    return type.type;
                }
            }
            return declared;
        }
    }

    /**
     * Query values decoded once; a repeated name keeps its first value.
     */
    static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            if (!values.containsKey(name)) {
                try {
                    values.put(name, URLDecoder.decode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return values;
    }

    /**
     * Among overloads, the one whose parameter names (besides context) are exactly the query's.
     */
    private static Method findMethod(Class<?> service, String name, Set<String> queryNames) {
        for (Method method : service.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Set<String> names = new HashSet<>();
            for (int i = 0; i < method.getParameterTypes().length; i++) {
                String paramName = paramName(method, i);
                if (paramName != null && !"context".equals(paramName)) {
                    names.add(paramName);
                }
            }
            if (names.equals(queryNames)) {
                return method;
            }
        }
        return null;
    }

    private static String paramName(Method method, int index) {
        for (Annotation annotation : method.getParameterAnnotations()[index]) {
            if (annotation instanceof RouterParam) {
                return ((RouterParam) annotation).value();
            }
        }
        return null;
    }

    private static Object convert(String value, Class<?> type, Type genericType) {
        if (type == String.class && genericType == String.class) {
            return value;
        } else if (type == int.class) {
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        }
        return value == null || value.isEmpty() ? null : GSON.fromJson(value, genericType);
    }

    private static void route(Method method, Object[] args) {
        RouterType rule = method.getAnnotation(RouterType.class);
        RouterImp imp = method.getAnnotation(RouterImp.class);
        if (rule == null || imp == null) {
            Log.w(TAG, method + " has no rule");
            return;
        }
        if (rule.value() == RuleType.ACTIVITY) {
            startActivity(method, args, imp.impClass());
        } else {
            callMethod(method, args, imp.impClass());
        }
    }

    private static void callMethod(Method method, Object[] args, Class<?> impClass) {
        try {
            Object implementation = IMPLEMENTATIONS.get(impClass);
            if (implementation == null) {
                implementation = impClass.getDeclaredConstructor().newInstance();
                IMPLEMENTATIONS.put(impClass, implementation);
            }
            impClass.getMethod(method.getName(), method.getParameterTypes()).invoke(implementation, args);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot call " + impClass.getName() + "." + method.getName(), e);
        }
    }

    /**
     * Every parameter becomes a String or boolean extra, except context (the caller, a Context or
     * a support Fragment), flags (added to the Intent) and requestCode (start for a result from
     * the Fragment).
     */
    @SuppressWarnings("unchecked")
    private static void startActivity(Method method, Object[] args, Class<?> screen) {
        Object host = null;
        RouterCallback callback = null;
        for (int i = 0; i < args.length; i++) {
            if ("context".equals(paramName(method, i))) {
                host = args[i];
            } else if (args[i] instanceof RouterCallback) {
                callback = (RouterCallback) args[i];
            }
        }
        Fragment fragment = host instanceof Fragment ? (Fragment) host : null;
        Context context = fragment != null ? fragment.getActivity() : (Context) host;
        Intent intent = new Intent(context, screen);
        Integer requestCode = null;
        for (int i = 0; i < args.length; i++) {
            String name = paramName(method, i);
            Object value = args[i];
            if (name == null || "context".equals(name)) {
                continue;
            } else if ("flags".equals(name)) {
                intent.addFlags((Integer) value);
            } else if ("requestCode".equals(name)) {
                requestCode = (Integer) value;
            } else if (value instanceof Boolean) {
                intent.putExtra(name, (boolean) (Boolean) value);
            } else {
                intent.putExtra(name, (String) value);
            }
        }
        if (requestCode != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        if (callback != null) {
            callback.callback(new RouterCallback.Result(intent));
        }
    }
}
