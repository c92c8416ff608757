// Stand-in for the broker's licence decoder (com.bradetec.mq.common.license.ProductDecoder);
// written from the project's callers. It always refuses: no control number is ever accepted, so
// the constructor throws and the caller reports "Invalid control number specified.".
package com.bradetec.mq.common.license;

public class ProductDecoder
{
    public ProductDecoder(String releaseVersion, String controlNumber)
    {
        throw new IllegalArgumentException("Control number not accepted");
    }

    public boolean checkProductCode()
    {
        return false;
    }

    public String getControlNumber()
    {
        return null;
    }

    public String getVersion()
    {
        return null;
    }

    public String getProductName()
    {
        return null;
    }

    public int getProductCode()
    {
        return 0;
    }

    public int getSerialNumber()
    {
        return 0;
    }

    public String[] getFeatureList()
    {
        return new String[0];
    }

    public Object getFeatureValue(String feature)
    {
        return null;
    }

    public boolean isEvaluationMode()
    {
        return false;
    }
}
