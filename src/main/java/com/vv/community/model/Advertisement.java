/*
 * Holds a picture string and a URL string, with getters, setters, two constructors and a toString
 * that prints both fields.
 */
package com.vv.community.model;

public class Advertisement {
    private String advPic;
    private String advURL;
    
    
    /**
     * @return advPic
     */
    public String getAdvPic() {
        return advPic;
    }
    /**
     *  设置
     * @param value   值
     */
    public void setAdvPic(String value) {
        this.advPic = value;
    }
    /**
     * @return advURL
     */
    public String getAdvURL() {
        return advURL;
    }
    /**
     *  设置
     * @param value   值
     */
    public void setAdvURL(String value) {
        this.advURL = value;
    }
    /**
     * Leaves both fields null until the setters are called.
     */
    public Advertisement(){
        
    }
    /**
     * The picture comes first and the URL second, and both are String, so swapped arguments still
     * compile.
     */
    public Advertisement(String advPic, String advURL)
    {
        this.advPic=advPic;
        this.advURL=advURL;
    }
    @Override
    public String toString() {
        return "Advertisement [advPic=" + advPic + ", advURL=" + advURL
                + "]";
    }
    
}
