package unnamed;

public final class MappedSource implements gd3.c {
    public final gd3.c delegate;
    public final kc converter;

    public MappedSource(gd3.c factory, kc converter) {
        this.delegate = factory;
        this.converter = converter;
    }

    /**
     * Each call wraps a fresh delegate result together with the same converter.
     */
    @Override
    public sc a(gd3.b config) {
        return new sc(this.delegate.a(config), this.converter);
    }
}
