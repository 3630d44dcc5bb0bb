package com.privenex.office;

public interface PolarisOfficeOpenInfoInterface {
    interface OpenInfoInterface { }
    interface TextOpenInfoInterface { }
}
