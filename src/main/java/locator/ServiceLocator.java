/*
 * Holds registered classes in a static insertion-ordered set, so a class registered twice is kept
 * only once.
 */
package locator;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 启动时登记的服务接口
 */
public class ServiceLocator {

    private static final Set<Class<?>> SERVICES = new LinkedHashSet<>();

    public static void register(Class<?> service) {
        SERVICES.add(service);
    }
}
