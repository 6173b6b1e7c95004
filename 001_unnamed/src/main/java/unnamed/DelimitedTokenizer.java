package unnamed;

public final class DelimitedTokenizer{
	private String text = null;
    private byte[] delimiters = null;
    private int position = 0;
    
    public DelimitedTokenizer(String text, String delimiters){
        this.text = text;
        this.delimiters = delimiters.getBytes();
    }
    
    public final String nextToken(){
        if (this.position >= this.text.length()){
            return null;
        }
        String token = "";
        byte[] textBytes = this.text.getBytes();
        int idx;
        for (idx = this.position ; idx < textBytes.length ; idx++ ){
            boolean delimiterFound = false;
            byte byteToTest = textBytes[idx];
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
