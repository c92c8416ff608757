// Stand-in for the model-binding library's ModelAspectId (modelobjects.framework.model), written from its callers.
package modelobjects.framework.model;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The identity of one bindable aspect of a model object. Ids are interned: forName gives the
 * same instance for the same name, so ids compare by identity as well as by equals.
 */
public final class ModelAspectId {

    private static final ConcurrentHashMap<String, ModelAspectId> IDS = new ConcurrentHashMap<>();

    private final String name;

    private ModelAspectId(String name) {
        this.name = name;
    }

    public static ModelAspectId forName(String name) {
        if (name == null) {
            throw new IllegalArgumentException("aspect name is null");
        }
        return IDS.computeIfAbsent(name, ModelAspectId::new);
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
