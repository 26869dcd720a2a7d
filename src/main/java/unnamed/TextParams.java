package unnamed;

public final class TextParams extends GameText {
    public TextParams(String text) {
        super(text);
    }
}
