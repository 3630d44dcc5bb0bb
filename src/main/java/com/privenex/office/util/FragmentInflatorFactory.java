package com.privenex.office.util;

public class FragmentInflatorFactory  {
}
