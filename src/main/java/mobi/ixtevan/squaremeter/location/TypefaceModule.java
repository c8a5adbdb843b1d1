package mobi.ixtevan.squaremeter.location;

/**
 * Marks a module that provides the typefaces of the application's views.
 */
public interface TypefaceModule {
}
