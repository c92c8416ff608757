// Stand-in for the model-binding library's model descriptor (modelobjects.framework.model): the
// set of model aspect adapters of one kind of model object, as the host's descriptors extend it.
package modelobjects.framework.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes the aspects of a model object: one {@link ModelAspectAdapter} per aspect id.
 * Adapters may be added while an edit is going on; lookups always see the current set.
 */
public class ModelDescriptor {

    private final Map<ModelAspectId, ModelAspectAdapter> adapters = new LinkedHashMap<>();

    public ModelDescriptor() {
    }

    public ModelDescriptor(ModelAspectAdapter[] aspectAdapters) {
        if (aspectAdapters != null) {
            for (ModelAspectAdapter a : aspectAdapters) {
                addModelAspectAdapter(a);
            }
        }
    }

    /** Adds (or replaces, by aspect id) an aspect adapter. */
    public synchronized void addModelAspectAdapter(ModelAspectAdapter adapter) {
        adapters.put(adapter.getModelAspectId(), adapter);
    }

    public synchronized void removeModelAspectAdapter(ModelAspectId id) {
        adapters.remove(id);
    }

    /** Returns the adapter of the aspect, or null when the aspect is not described. */
    public synchronized ModelAspectAdapter getModelAspectAdapter(ModelAspectId id) {
        return adapters.get(id);
    }

    public synchronized ModelAspectAdapter[] getModelAspectAdapters() {
        return adapters.values().toArray(new ModelAspectAdapter[0]);
    }
}
