package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.presentation.commands.Field
import com.jalberix.wialon.domain.interactor.commands.Field as DomainField

/** A template field of a command as the command's form uses it. */
fun DomainField.toPresentation() = Field(
    label, type, title, defaultValue, validate, min, max, maxLength, required, value, id
)
