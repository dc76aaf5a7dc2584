package app.matching.model

/** The gender the matching filter shows as selected. */
class GenderFilterState(var gender: Gender = Gender.All)
