package com.privenex.office;

public class PhDocViewInfo  {
}
