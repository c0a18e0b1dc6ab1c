package unnamed;

/** The configuration a transport Controller is made with (TransportFactory's argument). */
public class Config {
}
