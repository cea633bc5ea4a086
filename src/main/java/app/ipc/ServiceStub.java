/*
 * Abstract base whose constructor passes 0 to the util.sparse.SparseCollection superclass.
 */
package app.ipc;

public abstract class ServiceStub extends util.sparse.SparseCollection {

    protected ServiceStub() {
        super(0);
    }
}
