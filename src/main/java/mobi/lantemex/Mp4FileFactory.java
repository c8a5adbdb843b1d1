package mobi.lantemex;

class Mp4FileFactory extends PictureFileFactory {
    public Mp4FileFactory() {
        // Used for videos when no FileCreator was supplied.
        super("mp4");
    }
}
