/*
 * Keeps the InitBean of the last successful init reply (its app ids and secrets).
 */
package rich;

public class InitResultStore {
    public InitBean initBean;

    public void save(InitBean bean) {
        this.initBean = bean;
    }
}
