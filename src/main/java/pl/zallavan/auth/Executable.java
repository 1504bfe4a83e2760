package pl.zallavan.auth;

public interface Executable {

    /**
     * ApiTask runs its request here; a second call on one task while it runs throws.
     */
    void execute();
}
