// Stand-ins for the editor SDK's text-design layouts (the text-design engine is not rebuilt): each
// keeps its id, which the text-design config lists.
package textdesign

/**
 * Each class here holds only its ID and has no layout code, so choosing one lays out no text,
 * unlike the SDK's layouts, which arrange the text.
 */
class TextDesignLayout1 {
    companion object {
        const val ID = "imgly_text_design_layout_1"
    }
}

class TextDesignLayout2 {
    companion object {
        const val ID = "imgly_text_design_layout_2"
    }
}

class TextDesignLayout3 {
    companion object {
        const val ID = "imgly_text_design_layout_3"
    }
}

class TextDesignLayout4 {
    companion object {
        const val ID = "imgly_text_design_layout_4"
    }
}

class TextDesignLayout5 {
    companion object {
        const val ID = "imgly_text_design_layout_5"
    }
}

class TextDesignLayout6 {
    companion object {
        const val ID = "imgly_text_design_layout_6"
    }
}

class TextDesignLayout7 {
    companion object {
        const val ID = "imgly_text_design_layout_7"
    }
}

class TextDesignLayout8 {
    companion object {
        const val ID = "imgly_text_design_layout_8"
    }
}

class TextDesignLayout9 {
    companion object {
        const val ID = "imgly_text_design_layout_9"
    }
}

class TextDesignLayout10 {
    companion object {
        const val ID = "imgly_text_design_layout_10"
    }
}

class TextDesignLayout11 {
    companion object {
        const val ID = "imgly_text_design_layout_11"
    }
}

class TextDesignLayout12 {
    companion object {
        const val ID = "imgly_text_design_layout_12"
    }
}

class TextDesignLayout13 {
    companion object {
        const val ID = "imgly_text_design_layout_13"
    }
}

class TextDesignLayout14 {
    companion object {
        const val ID = "imgly_text_design_layout_14"
    }
}

class TextDesignLayout15 {
    companion object {
        const val ID = "imgly_text_design_layout_15"
    }
}

class TextDesignLayout16 {
    companion object {
        const val ID = "imgly_text_design_layout_16"
    }
}
