/*
 * A PictureFileFactory whose default file extension is jpg.
 */
package mobi.lantemex;

class JpgFileFactory extends PictureFileFactory {
    public JpgFileFactory() {
        super("jpg");
    }
}
