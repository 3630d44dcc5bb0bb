package com.privenex.office.docview;

public class EditFunction  {
}
