/*
 * Collects implementation classes in a static set that keeps registration order and ignores
 * repeated registrations.
 */
package registry;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 启动时登记的服务实现
 */
public class ServiceRegistry {

    private static final Set<Class<?>> IMPLEMENTATIONS = new LinkedHashSet<>();

    public static void register(Class<?> implementation) {
        IMPLEMENTATIONS.add(implementation);
    }
}
