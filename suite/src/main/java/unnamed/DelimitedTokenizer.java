/*
 * Splits a string into tokens at any character in a set of delimiters, returning them one by one
 * from a stored position.
 */
package unnamed;

public final class DelimitedTokenizer{
	private String text = null;
    private char[] delimiters = null;
    private int position = 0;
    
    public DelimitedTokenizer(String text, String delimiters){
        this.text = text;
        this.delimiters = delimiters.toCharArray();
    }
    
    /**
     * Adjacent delimiters yield empty tokens and a trailing delimiter yields none: with ";" the
     * text "a;;b;" gives "a", "", "b", then null.
     */
    public final String nextToken(){
        if (this.position >= this.text.length()){
            return null;
        }
        String token = "";
        char[] textBytes = this.text.toCharArray();
        int idx;
        for (idx = this.position ; idx < textBytes.length ; idx++ ){
            boolean delimiterFound = false;
            char byteToTest = textBytes[idx];
            for (int delimIdx = 0 ; !delimiterFound && delimIdx < this.delimiters.length;){
                if (byteToTest == this.delimiters[delimIdx++]){
                    delimiterFound = true;
                }
            }
            if (delimiterFound){
                break;
            }            
        }
        
        token = this.text.substring(this.position,idx);
        // Moves past the delimiter that ended the token; at the end of the text this goes one
        // beyond the length, which still ends iteration.
        this.position = idx + 1;
        return token;
    }

    public final boolean hasMoreTokens(){
        if (this.position < this.text.length()){
            return true;
        }
        else {
            return false;
        }
    }
    
}
